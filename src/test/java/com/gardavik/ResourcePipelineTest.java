package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The packaged resources keep the ids of cjversion/R.java and reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

	@Test
	public void generatedIdsAgreeWithTheGivenRFile() throws Exception {
		int compared = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			Class<?> given = Class.forName("com.gardavik.cjversion.R$" + type.getSimpleName());
			for (Field field : type.getFields()) {
				if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				Field pinned = given.getField(field.getName());
				assertEquals(type.getSimpleName() + "." + field.getName(), pinned.getInt(null), field.getInt(null));
				compared++;
			}
		}
		assertTrue(compared > 0);
	}

	@Test
	public void packagedResourcesAndAssetsAreRead() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("City Life", app.getString(com.gardavik.cjversion.R.string.app_name));
		try (InputStream in = app.getAssets().open("config")) {
			assertTrue(new String(in.readAllBytes()).startsWith("sid="));
		}
	}
}
