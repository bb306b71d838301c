package com.mivanix.wp.act;

import com.mivanix.wp.inbox.ActViewMsg;

/**
 * A post's text custom field: its title and HTML shown like an inbox message.
 */
public class Act_ShowContent extends ActViewMsg {

    /**
     * Intent extra names for the field's HTML and its title.
     */
    public static final String Ext_Html = "content";
    public static final String Ext_Title = "title";
}
