package com.zenvetia.supermarket;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SuperStoreUtilityTest {

    /** The order goes out as one "key:value" line a field, the note's line breaks kept as \n. */
    @Test
    public void orderIsEncodedFieldByField() {
        PPMarketOrder.Builder builder = new PPMarketOrder.Builder();
        builder.setProductName("Pen");
        builder.setProductCount(2);
        builder.setCustomerName("Lin");
        builder.setCustomerPhone("0912345678");
        builder.setNote("ring twice\nthanks");
        byte[] sent = SuperStoreUtility.getEncodeData(builder.create());

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < sent.length; i += 2) {
            text.append((char) Integer.parseInt(new String(sent, i, 2, StandardCharsets.US_ASCII), 16));
        }
        assertEquals("cmd:order\nProductName:Pen\nPrice:" + (2 * PPMarketOrder.PRICE) + "\nBuyCount:2\nUserName:Lin\n"
                + "UserMobile:0912345678\nNeed_UN:false\nUN:\nUN_Title:\nUN_StoreNo:\nPPInfo:\n"
                + "UserMemo:ring twice\\nthanks\n", text.toString());
    }
}
