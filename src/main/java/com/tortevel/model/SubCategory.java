/*
 * Holds a subcategory's id and name, both readable and writable, plus the id of its parent
 * category.
 */
package com.tortevel.model;

/**
 * A subcategory of an event category.
 */
public class SubCategory {
	String subCategoryId;
	String subCategoryName;
	/**
	 * setCategoryId stores this, but the class has no getter for it.
	 */
	String categoryId;

	public String getSubCategoryId() {
		return subCategoryId;
	}

	public void setSubCategoryId(String subCategoryId) {
		this.subCategoryId = subCategoryId;
	}

	public String getSubCategoryName() {
		return subCategoryName;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}
