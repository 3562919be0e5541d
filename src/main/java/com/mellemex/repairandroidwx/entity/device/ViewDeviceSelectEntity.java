package com.mellemex.repairandroidwx.entity.device;

import com.mellemex.repairandroidwx.entity.order.RepairNewSelectDeviceEntity;

import java.util.List;

/**
 * One row of the device list: the devices of the unfolded group.
 */
public class ViewDeviceSelectEntity {

    private List<RepairNewSelectDeviceEntity.SubDictBean> deviceSelectEntities;

    public ViewDeviceSelectEntity(List<RepairNewSelectDeviceEntity.SubDictBean> deviceSelectEntities) {
        this.deviceSelectEntities = deviceSelectEntities;
    }

    public List<RepairNewSelectDeviceEntity.SubDictBean> getDeviceSelectEntities() {
        return deviceSelectEntities;
    }
}
