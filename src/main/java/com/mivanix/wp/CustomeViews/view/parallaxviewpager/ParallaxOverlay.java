/*
 * Three overlay choices, each holding a fixed integer code, zero to two.
 */
package com.mivanix.wp.CustomeViews.view.parallaxviewpager;

public enum  ParallaxOverlay {
    LEFT_OVERLAY(0), RIGHT_OVERLAY(1), NONE(2);

    int value;

    ParallaxOverlay(int i) {

        this.value = i;
    }
}
