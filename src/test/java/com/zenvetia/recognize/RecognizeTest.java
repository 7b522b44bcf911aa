package com.zenvetia.recognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenvetia.worldictionaryLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 2: the whole picture is recognised, and the user works with the text it holds. */
@RunWith(RobolectricTestRunner.class)
public class RecognizeTest {

    @Test
    public void recognisesThePictureAndPicksItsText() throws Exception {
        Intent intent = RecogTestSupport.sentenceRecognizeIntent();
        Recognize screen = Robolectric.buildActivity(Recognize.class, intent).setup().visible().get();
        RecogTestSupport.waitFor(() -> !Recognize.staticDocumentRecogInfoArrayList.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("DBG blocks=" + Recognize.staticDocumentRecogInfoArrayList.size() + " toast=" + ShadowToast.getTextOfLatestToast());
        EditText text = screen.findViewById(R.id.edittext_ident);
        System.out.println("DBG text=[" + text.getText() + "] touch=" + ((ImageRecognizeView) screen.findViewById(R.id.imageview_layout_pic)).checkHasTouchBlock());
        ImageRecognizeView v = screen.findViewById(R.id.imageview_layout_pic);
        System.out.println("DBG view " + v.getWidth() + "x" + v.getHeight() + " flag=" + java.util.Arrays.toString(v.getRealFlagRect()) + " blk=" + v.getTouchBlockIndex() + " lines=" + v.getTouchBlockStartLineIndex() + "-" + v.getTouchBlockEndLineIndex() + " block=" + Recognize.staticDocumentRecogInfoArrayList.get(0).mBlockRectF + " lines=" + Recognize.staticDocumentRecogInfoArrayList.get(0).mLineRectF + " mode=" + v.getSelectMode() + " scale=" + Recognize.mPicScaleSize);
        v.draw(new android.graphics.Canvas());
        System.out.println("DBG after draw flag=" + java.util.Arrays.toString(v.getRealFlagRect()));
        screen.findViewById(R.id.frameLayout_recog_add).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("DBG after add text=[" + text.getText() + "] dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " alert=" + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
    }
}
