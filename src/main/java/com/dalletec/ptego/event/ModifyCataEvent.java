/*
 * Carries a boolean flag together with a cata_id string, both set by the constructor.
 */
package com.dalletec.ptego.event;

public class ModifyCataEvent {
    public boolean flag;
    public String cata_id;

    public ModifyCataEvent(boolean flag, String cata_id) {
        this.flag = flag;
        this.cata_id = cata_id;
    }
}
