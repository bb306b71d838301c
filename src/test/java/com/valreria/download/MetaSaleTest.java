package com.valreria.download;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetaSaleTest {

    @Test
    public void readsSaleOptionsOfAPost() {
        MetaSale sale = new MetaSale("{\"id\":5,\"meta_sale\":{\"type\":\"vip\",\"price\":\"1000\"}}");
        assertEquals(MetaSale.vipValue, sale.getMeta().optString("type"));
    }

    @Test
    public void postWithoutSaleOptionsGivesEmptyMeta() {
        assertEquals(0, new MetaSale("{\"id\":5}").getMeta().length());
        assertEquals(0, new MetaSale("not json").getMeta().length());
    }
}
