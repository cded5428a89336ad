/*
 * Callback given a purchased item. For a non-null item it passes the current effect's id, name, a
 * fixed description and MovieConfig.getSize() to getJarPage.a and then calls its no-argument a().
 * A null item is ignored.
 */
package dalvitor.guns.movie.maker;

import com.beltetor.sdk.c.a;

class PurchaseCallback implements a {

	PurchaseCallback(Dungeons dungeons) {
		this.dungeons = dungeons;
	}

	final Dungeons dungeons;

	@Override
	public void a(com.beltetor.sdk.i purchasedItem) {
		if (purchasedItem != null) {
			dungeons.getJarPage.a(String.valueOf(dungeons.effect.getId()),
					dungeons.effect.getName(), "Cool effect!",
					MovieConfig.getSize(), com.beltetor.sdk.f.USER);
			dungeons.getJarPage.a();
		}
	}
}
