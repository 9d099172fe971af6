/*
 * Tests the plant and animal encyclopedia screens: picking a family on Init_Activity or
 * CategoryActivity, the family's grid, a FlowerInfoActivity page and the full-screen picture
 * viewer. cell finds a family cell by its label text, touch dispatches synthetic MotionEvents, and
 * started intents are captured and fed to new activity controllers. Several tests split create
 * from the rest of the lifecycle with ActivityController, to show that create alone leaves the
 * grid or page unfilled and that the data, polled with until, arrives only after the later steps.
 */
package com.zalletia.travel.jobs.live;

import static com.zalletia.travel.jobs.live.LiveKit.clickRow;
import static com.zalletia.travel.jobs.live.LiveKit.indexOf;
import static com.zalletia.travel.jobs.live.LiveKit.rows;
import static com.zalletia.travel.jobs.live.LiveKit.started;
import static com.zalletia.travel.jobs.live.LiveKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.ralvelin.CategoryActivity;
import com.ralvelin.Init_Activity;
import com.ralvelin.category.Category_Type_Plant_Activity;
import com.ralvelin.category.Categroy_Type_Animal_Activity;
import com.ralvelin.flowerInfo.FlowerImagesDisplay;
import com.ralvelin.flowerInfo.FlowerInfoActivity;
import com.zalletia.travel.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The plant and animal encyclopedia — families, their plants and animals, a page, its pictures. */
@RunWith(AppTestRunner.class)
public class EncyclopediaTest {

    /** The family cell showing the name (the cell is the text's parent). */
    private static View cell(View root, String name) {
        // Depth-first: the first TextView in layout order with exactly this text decides the
        // match, and its parent is returned; null when nothing matches.
        if (root instanceof TextView && name.equals(((TextView) root).getText().toString())) {
            return (View) root.getParent();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = cell(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void plantFamilyListsItsPlantsAndOpensAPlantsPage() {
        Init_Activity home = Robolectric.buildActivity(Init_Activity.class).setup().get();
        View leaves = cell(home.getWindow().getDecorView(), "观叶");
        // Both events share this down time so they form one gesture.
        long t = SystemClock.uptimeMillis();
        touch(leaves, MotionEvent.ACTION_DOWN, 10, t, t);
        touch(leaves, MotionEvent.ACTION_CANCEL, 10, t, t + 50); // the list scrolls away under the finger
        // After the cancel the pressed highlight must be gone, leaving a transparent background.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) leaves.getBackground()).getColor());
        // The click still starts the family screen; its LeiXing extra must be gy.
        leaves.performClick();
        Intent family = started(home, Category_Type_Plant_Activity.class);
        assertEquals("gy", family.getStringExtra("LeiXing"));

        // Only create runs here, so the grid can be checked before any answer could be applied.
        ActivityController<Category_Type_Plant_Activity> opening = Robolectric.buildActivity(Category_Type_Plant_Activity.class, family).create();
        GridView grid = (GridView) opening.get().findViewById(R.id.cate_type_show_plant_activity_gridview);
        assertTrue(rows(grid).isEmpty()); // onCreate waits for no answer of the network
        // The remaining lifecycle steps run on the same controller, so the grid view read before
        // is the one filled now.
        Category_Type_Plant_Activity plants = opening.start().postCreate(null).resume().visible().get();
        assertEquals("观叶植物", text(plants, R.id.cate_type_show_plant_activity_img_type));
        assertTrue(until(() -> rows(grid).contains("珙桐") && rows(grid).contains("峨眉含笑")));
        // A plant of another family is absent, so the grid lists only this family.
        assertFalse(rows(grid).contains("杜鹃"));

        clickRow(grid, indexOf(grid, "珙桐"));
        ActivityController<FlowerInfoActivity> paging = Robolectric.buildActivity(FlowerInfoActivity.class,
                started(plants, FlowerInfoActivity.class)).create();
        assertNotEquals("峨眉山", text(paging.get(), R.id.flower_info_local)); // onCreate waits for no answer of the network
        FlowerInfoActivity page = paging.start().postCreate(null).resume().visible().get();
        assertEquals("珙桐", text(page, R.id.flower_info_top_name));
        // The counter 1/2 shows the page's answer, with two pictures, has arrived; the place and
        // details are then read from it directly.
        assertTrue(until(() -> "1/2".equals(text(page, R.id.flower_info_count))));
        assertEquals("峨眉山", text(page, R.id.flower_info_local));
        assertTrue(text(page, R.id.flower_info_Details).contains("鸽子树"));
    }

    @Test
    public void animalFamilyListsItsAnimalsWithTheirLooks() {
        CategoryActivity home = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // The animal button must make the animal families' scroll view visible.
        home.findViewById(R.id.category_fragment_top_btn_animal).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.lay_category_2_scrollview_animal).getVisibility());
        ImageView amphibians = (ImageView) cell(home.findViewById(R.id.lay_category_2_scrollview_animal), "两栖")
                .findViewById(R.id.cate_home_type_items_img);
        // The icon is checked through the shadow's recorded resource id, which must be the
        // amphibian drawable.
        assertEquals(R.drawable.img_amphibian, shadowOf(amphibians.getDrawable()).getCreatedFromResId());
        cell(home.findViewById(R.id.lay_category_2_scrollview_animal), "哺乳").performClick();

        ActivityController<Categroy_Type_Animal_Activity> opening = Robolectric.buildActivity(Categroy_Type_Animal_Activity.class,
                started(home, Categroy_Type_Animal_Activity.class)).create();
        GridView grid = (GridView) opening.get().findViewById(R.id.cate_type_show_aniaml_activity_gridview);
        assertTrue(rows(grid).isEmpty()); // onCreate waits for no answer of the network
        Categroy_Type_Animal_Activity animals = opening.start().postCreate(null).resume().visible().get();
        assertTrue(until(() -> rows(grid).contains("藏酋猴") && rows(grid).contains("大熊猫")));
        assertEquals(1, Collections.frequency(rows(grid), "大熊猫")); // the last row's request for more adds none again
        assertFalse(rows(grid).contains("白鹭"));

        clickRow(grid, indexOf(grid, "大熊猫"));
        // This page is fully set up at once, then polled for its family text.
        FlowerInfoActivity page = Robolectric.buildActivity(FlowerInfoActivity.class,
                started(animals, FlowerInfoActivity.class)).setup().get();
        assertTrue(until(() -> "熊科".equals(text(page, R.id.flower_info_waixin))));
        assertEquals("九寨沟", text(page, R.id.flower_info_local));
    }

    private static void touch(View v, int action, float x, long down, long at) {
        // A one-pointer event at (x, 100) with no meta state, dispatched and then recycled back to
        // the pool.
        MotionEvent e = MotionEvent.obtain(down, at, action, x, 100, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void tappingThePictureOpensItFullScreenToPageThrough() {
        FlowerInfoActivity page = Robolectric.buildActivity(FlowerInfoActivity.class,
                new Intent().putExtra("ID_NAME_TYPE", "1:珙桐:zw")).setup().get();
        assertTrue(until(() -> "1/2".equals(text(page, R.id.flower_info_count))));
        View pictures = page.findViewById(R.id.flower_info_image_viewpager);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same x within 50 ms make a tap, not a swipe, on the picture
        // pager.
        touch(pictures, MotionEvent.ACTION_DOWN, 200, t, t);
        touch(pictures, MotionEvent.ACTION_UP, 200, t, t + 50);
        LiveKit.later(1);

        FlowerImagesDisplay full = Robolectric.buildActivity(FlowerImagesDisplay.class,
                started(page, FlowerImagesDisplay.class)).setup().get();
        // The viewer opens on the first picture, as the page counter showed.
        assertEquals("1/2", text(full, R.id.flower_image_display_1_index));
        View image = full.findViewById(R.id.flower_image_display_1_image);
        for (int i = 0; i < 2; i++) {
            // Swipe left: the next picture, and at the last one it stays.
            t = SystemClock.uptimeMillis();
            // Each swipe moves from x 500 to 100 over 40 ms, a leftward fling.
            touch(image, MotionEvent.ACTION_DOWN, 500, t, t);
            touch(image, MotionEvent.ACTION_MOVE, 300, t, t + 20);
            touch(image, MotionEvent.ACTION_UP, 100, t, t + 40);
            // Checked after both swipes: the first reaches picture 2, the second must leave the
            // counter unchanged.
            assertEquals("2/2", text(full, R.id.flower_image_display_1_index));
        }
    }
}
