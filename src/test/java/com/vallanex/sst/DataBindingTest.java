/*
 * Checks the generated data binding code for the app's layouts. Each named layout must inflate and
 * bind to its matching Impl class with every view field set. DataBinderMapperImpl must reject
 * wrong or missing tags and return nothing for unknown ids. A fragment's binding must route clicks
 * to that fragment.
 */
package com.vallanex.sst;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallanex.sst.mvvm.activity.HelpFeedBackAct;
import com.vallanex.sst.mvvm.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DataBindingTest extends AppTest {
    /**
     * A plain activity, set up once per test instance, supplies the context and resources for
     * inflation.
     */
    final AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void eachBindingLayoutBindsItsImplWithItsViews() throws Exception {
        for (String name : new String[]{"activity_main", "activity_welcome", "fragment_collect", "fragment_detail",
                "fragment_home", "fragment_my", "fragment_son_star", "fragment_webwiew", "search_text_activity"}) {
            // Layouts are looked up by name, so a misspelled name gives id 0 and inflation fails.
            View root = LayoutInflater.from(a).inflate(a.getResources().getIdentifier(name, "layout", a.getPackageName()), null);
            ViewDataBinding b = DataBindingUtil.bind(root);
            StringBuilder cls = new StringBuilder("com.vallanex.sst.databinding.");
            // The expected class is the layout name in camel case: fragment_son_star gives
            // FragmentSonStar, and BindingImpl is then appended.
            for (String part : name.split("_")) cls.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            assertEquals(cls + "BindingImpl", b.getClass().getName());
            // Every public View-typed field must be non-null, and a failure names the layout and
            // field.
            for (Field f : b.getClass().getFields()) {
                if (View.class.isAssignableFrom(f.getType())) assertNotNull(name + "." + f.getName(), f.get(b));
            }
        }
    }

    @Test
    public void wrongOrMissingTagsFailAndUnknownIdsGiveNothing() {
        DataBinderMapperImpl m = new DataBinderMapperImpl();
        View root = LayoutInflater.from(a).inflate(R.layout.fragment_my, null);
        // The tag names a different layout, so binding as fragment_my must fail with the
        // invalid-tag message.
        root.setTag("layout/fragment_home_0");
        assertTrue(assertThrows(IllegalArgumentException.class, () -> m.getDataBinder(null, root, R.layout.fragment_my))
                .getMessage().startsWith("The tag for fragment_my is invalid"));
        root.setTag(null);
        assertEquals("view must have a tag", assertThrows(RuntimeException.class, () -> m.getDataBinder(null, root, R.layout.fragment_my)).getMessage());
        // The array form of getDataBinder must throw for this layout as well.
        assertThrows(RuntimeException.class, () -> m.getDataBinder(null, new View[]{root}, R.layout.fragment_my));
        // title_bar has no generated binding, so its tag maps to 0, BR id 2 has no name and
        // setContentView returns null for it.
        assertEquals(0, m.getLayoutId("layout/title_bar_0"));
        assertNull(m.convertBrIdToString(2));
        assertNull(DataBindingUtil.setContentView(a, R.layout.title_bar));
    }

    @Test
    public void setFragmentWiresClicksToTheFragment() {
        MyFragment f = MyFragment.newInstance();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.mBinding.tvFeedback.performClick();
        assertEquals(HelpFeedBackAct.class.getName(), shadowOf(a.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
