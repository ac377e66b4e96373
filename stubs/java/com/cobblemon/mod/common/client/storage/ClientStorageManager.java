// Stand-in for Cobblemon's ClientStorageManager: the client's party and its selected slot.
package com.cobblemon.mod.common.client.storage;

/** The client's party and its selected slot. */
public class ClientStorageManager {
    private final ClientParty party = new ClientParty();
    private int selectedSlot;

    public ClientParty getParty() {
        return party;
    }

    public int getSelectedSlot() {
        return selectedSlot;
    }

    public void setSelectedSlot(int selectedSlot) {
        this.selectedSlot = selectedSlot;
    }
}
