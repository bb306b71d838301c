/*
 * Holds one metadata field: its key, label, type, value and display type. It also carries string
 * constants for the type values (TYPE_*) and for key names (KEY_*). Both constructors set every
 * field, and the no-argument one uses empty strings.
 */
package com.valreria.download;

public class MetaField {
    public String key;
    public String label;
    public String type ;
    public String value ;
    public String displayType="";

    public static String TYPE_TEXT="text";
    public static String TYPE_MUSIC="music";
    public static String TYPE_VIDEO="video";
    public static String TYPE_LINK="link";
    public static String TYPE_FILE="file";
    public static String TYPE_IMAGE="image";


    public static String KEY_VALUE="value";
    public static String KEY_LABEL="label";
    public static String KEY_META_KEY="meta_key";
    public static String KEY_META_TYPE="meta_type";
    public static String KEY_DISPLAY_TYPE="display_type";


    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Stores each argument as given, so a null argument leaves that field null.
     */
    public MetaField(String key, String label, String type, String value,String displayType){
        this.key=key;
        this.label=label;
        this.type=type;
        this.value=value;
        this.displayType=displayType;
    }

    public MetaField() {
        this.key="";
        this.label="";
        this.type="";
        this.value="";
        this.displayType="";
    }
}
