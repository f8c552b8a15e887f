/*
 * Pairs a category id with a drawable resource id. Constants give the column names of the local
 * table that stores these pairs.
 */
package com.cysator.lifebit.diet.model.db_model;

public class ImageCategoryHolder {

    /**
     * The id column holds app_pk, the local key; pk_cat holds the category id and drawable_res_id
     * the resource id.
     */
    public static final String COLUMN_APP_PK = "id";
    public static final String COLUMN_DRAWABLE_RESOURCE_ID = "drawable_res_id";
    public static final String COLUMN_PK_CATEGORY = "pk_cat";

    private int app_pk;
    private int pk_category;
    private int drawable_resource_id;

    public ImageCategoryHolder(){}

    /**
     * Sets only the pair; app_pk keeps its default of 0.
     */
    public ImageCategoryHolder(int pk_category, int drawable_resource_id) {
        this.pk_category = pk_category;
        this.drawable_resource_id = drawable_resource_id;
    }

    public int getApp_pk() {
        return app_pk;
    }

    public void setApp_pk(int app_pk) {
        this.app_pk = app_pk;
    }

    public int getPk_category() {
        return pk_category;
    }

    public void setPk_category(int pk_category) {
        this.pk_category = pk_category;
    }

    public int getDrawable_resource_id() {
        return drawable_resource_id;
    }

    public void setDrawable_resource_id(int drawable_resource_id) {
        this.drawable_resource_id = drawable_resource_id;
    }
}
