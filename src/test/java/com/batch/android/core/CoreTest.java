/*
 * Three tests of core helpers: ConditionResolver for APP and SCHEME conditions against
 * Robolectric's package manager, EncryptorFactory's choice of Encryptor by numeric type and by
 * key, and BoundedList's eviction.
 */
package com.batch.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	@Test
	public void conditionsResolveAppsAndSchemes() {
		Context context = RuntimeEnvironment.getApplication();
		// The test app's own package counts as installed; a package that is not installed does
		// not.
		assertTrue(ConditionResolver.isSatisfied(new Condition(ConditionType.APP, context.getPackageName()), context));
		assertFalse(ConditionResolver.isSatisfied(new Condition(ConditionType.APP, "com.example.absent"), context));

		Condition scheme = new Condition(ConditionType.SCHEME, "effects://open");
		// A scheme is satisfied only once some activity resolves an ACTION_VIEW intent for that
		// URI, which the shadow registers below.
		assertFalse(ConditionResolver.isSatisfied(scheme, context));
		ResolveInfo handler = new ResolveInfo();
		handler.activityInfo = new ActivityInfo();
		handler.activityInfo.packageName = "com.example.effects";
		handler.activityInfo.name = "Open";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("effects://open")), handler);
		assertTrue(ConditionResolver.isSatisfied(scheme, context));
	}

	@Test
	public void encryptorForEachType() {
		// Types 2 and 3 and EAS_BASE64 each map to their own class, while type 1 gives null.
		assertEquals(EasEncryptor.class, EncryptorFactory.getEncryptor(2).getClass());
		assertEquals(EasHexEncryptor.class, EncryptorFactory.getEncryptor(3).getClass());
		assertEquals(EasBase64Encryptor.class, EncryptorFactory.getEncryptor(EncryptionType.EAS_BASE64).getClass());
		assertNull(EncryptorFactory.getEncryptor(1));

		Encryptor hex = EncryptorFactory.getEncryptor(3);
		// Hex encoding round-trips through decodeToString.
		assertEquals("offer", hex.decodeToString(hex.encodeToString("offer")));
		// A given key replaces the default one
		assertNotEquals(hex.encodeToString("offer"), EncryptorFactory.getEncryptor(3, "other").encodeToString("offer"));
	}

	@Test
	public void boundedListDropsTheOldest() {
		// Capacity 2: adding a third element drops "a", the first one added, leaving [b, c] in
		// insertion order.
		BoundedList list = new BoundedList(2);
		list.add("a");
		list.add("b");
		list.add("c");
		assertEquals(Arrays.asList("b", "c"), list);
	}
}
