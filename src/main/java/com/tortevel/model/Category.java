/*
 * Holds a category's id, name and Vector of subcategories, set and read through plain accessors
 * with no checks.
 */
package com.tortevel.model;

import java.util.Vector;

/**
 * An event category of a zone with its subcategories.
 */
public class Category {
	String categoryId;
	String categoryName;
	/**
	 * This stays null until setSubCategories is called, so readers must handle null; State's
	 * vectors, by contrast, start empty.
	 */
	Vector subCategories;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public Vector getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(Vector subCategories) {
		this.subCategories = subCategories;
	}
}
