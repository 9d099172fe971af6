/*
 * Holds a private list of Comment objects and a static string-taking factory.
 */
package com.zalletia.travel.bean;

import java.util.List;

public class PComment {

	private List<Comment> comments;

	public static PComment get_PComments(String value) {
		PComment beanproject = null;
		return beanproject;
	}
}
