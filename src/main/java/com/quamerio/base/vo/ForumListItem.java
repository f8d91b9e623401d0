/*
 * Adds no fields or behavior; a list entry reads into the same fields as a topic detail.
 */
package com.quamerio.base.vo;

/**
 * A topic of a forum section's topic list (forum_getTopicByPage, parsed with fastjson): the fields
 * of a topic's detail.
 */
public class ForumListItem extends ForumListDetail {

	private static final long serialVersionUID = 1L;
}
