/*
 * Holds the image URL list for a home banner, and its getter never returns null.
 */
package com.mellemex.repairandroidwx.entity.ItemViewBind;

import java.util.ArrayList;
import java.util.List;

public class ViewHomeBannerEntity {

    private List<String> imgUrl;

    public List<String> getImgUrl() {
        // Creates and stores an empty list on first access, or after setImgUrl(null). Items added
        // to the returned list therefore stay in the entity.
        if(imgUrl==null){
            imgUrl=new ArrayList<>();
        }
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }
}
