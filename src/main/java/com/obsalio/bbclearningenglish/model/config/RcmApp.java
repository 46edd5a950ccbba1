/*
 * Gson fills these fields by name from the drawer_apps JSON.
 */
package com.obsalio.bbclearningenglish.model.config;

/**
 * A recommended app.
 */
public class RcmApp {
	public String name;
	public String des;
	public String icon_link;
	public String pid;
}
