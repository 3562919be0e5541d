/*
 * Pairs a HomeFunctionEntity with an int listSize for one home-screen list item. Both values are
 * stored independently, and they stay null and 0 until their setters are called.
 */
package com.mellemex.repairandroidwx.entity.ItemViewBind;

import com.mellemex.repairandroidwx.entity.home.HomeFunctionEntity;

public class ViewHomeFaunctionEntity {

  private HomeFunctionEntity homeFunctionEntity;
  /**
   * Set separately by the caller and never computed from homeFunctionEntity, so the two values can
   * disagree.
   */
  private int listSize;

    public HomeFunctionEntity getHomeFunctionEntity() {
        return homeFunctionEntity;
    }

    public int getListSize() {
        return listSize;
    }

    public void setHomeFunctionEntity(HomeFunctionEntity homeFunctionEntity) {
        this.homeFunctionEntity = homeFunctionEntity;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }
}
