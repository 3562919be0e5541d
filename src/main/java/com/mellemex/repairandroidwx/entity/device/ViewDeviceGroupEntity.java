package com.mellemex.repairandroidwx.entity.device;

import com.mellemex.repairandroidwx.entity.order.RepairNewSelectDeviceEntity;

import java.util.List;

/**
 * One row of the device list: the groups (at most 4) of a category.
 */
public class ViewDeviceGroupEntity {

    private List<RepairNewSelectDeviceEntity.SubDictBean> deviceGroupEntities;

    public ViewDeviceGroupEntity(List<RepairNewSelectDeviceEntity.SubDictBean> deviceGroupEntities) {
        this.deviceGroupEntities = deviceGroupEntities;
    }

    public List<RepairNewSelectDeviceEntity.SubDictBean> getDeviceGroupEntities() {
        return deviceGroupEntities;
    }
}
