// Stand-in for Baubles' BaubleType: the slots of the 7-slot bauble inventory each type may use.
package baubles.api;

public enum BaubleType {
    AMULET(0), RING(1, 2);

    private final int[] validSlots;

    BaubleType(int... validSlots) {
        this.validSlots = validSlots;
    }

    public boolean hasSlot(int slot) {
        for (int valid : validSlots) {
            if (valid == slot) {
                return true;
            }
        }
        return false;
    }

    public int[] getValidSlots() {
        return validSlots.clone();
    }
}
