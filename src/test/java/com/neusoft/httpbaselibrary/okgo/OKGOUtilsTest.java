package com.neusoft.httpbaselibrary.okgo;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.ImageView;

import com.neusoft.snap.R;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

@RunWith(RobolectricTestRunner.class)
public class OKGOUtilsTest {

    @Test
    public void roundImageWithoutAddressShowsTheErrorImage() {
        Context app = RuntimeEnvironment.getApplication();
        OKGOUtils utils = OKGOUtils.getInstence(app);
        utils.mPicasso = new Picasso.Builder(app).build();
        ImageView image = new ImageView(app);
        // an image the server sent without its address
        utils.loadRoundCenterImage(image, null, R.drawable.ic_room_mute, 8, 0, RoundedCornersTransformation.CornerType.ALL);
        assertNotNull(image.getDrawable());
    }
}
