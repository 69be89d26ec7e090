/*
 * Stores one string label given at construction, replacing the class-name default.
 */
package com.just.codec;

public class Tag 
{
	private String tag = Tag.class.getName();

	public Tag(String tag) {
		this.tag = tag;
	}
}
