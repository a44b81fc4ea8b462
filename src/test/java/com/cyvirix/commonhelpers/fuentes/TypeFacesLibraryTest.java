/*
 * Checks that the two asset fonts load, that they differ from each other, and that each is cached.
 */
package com.cyvirix.commonhelpers.fuentes;

import android.content.Context;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TypeFacesLibraryTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void daLasFuentesDeLosAssetsYLasGuarda() {
		Typeface awesome = TypeFacesLibrary.getFontAwesome(ctx);
		Typeface gill = TypeFacesLibrary.getGillSans(ctx);
		assertNotNull(awesome);
		assertNotNull(gill);
		assertNotSame(awesome, gill);
		// assertSame compares references, so a second call that built a new Typeface with the same
		// contents would fail here.
		assertSame(awesome, TypeFacesLibrary.getFontAwesome(ctx));
		assertSame(gill, TypeFacesLibrary.getGillSans(ctx));
	}
}
