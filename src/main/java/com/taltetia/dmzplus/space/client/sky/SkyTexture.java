package com.taltetia.dmzplus.space.client.sky;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * An authored panoramic sky texture for a locator.
 * <ul>
 *   <li>{@code texture} - the panorama image.</li>
 *   <li>{@code brightness} - how strongly the panorama is drawn.</li>
 *   <li>{@code galactic_pole} - the texture's own pole axis as a {@code vec3}.</li>
 *   <li>{@code roll} - roll about that axis.</li>
 * </ul>
 */
public record SkyTexture(ResourceLocation texture, double brightness, Vec3 galacticPole, double roll) {
	/** Brightness used when none is authored. */
	public static final double DEFAULT_BRIGHTNESS = 0.85;
	public static final Codec<SkyTexture> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			ResourceLocation.f_135803_.fieldOf("texture").forGetter(SkyTexture::texture),
			Codec.DOUBLE.optionalFieldOf("brightness", DEFAULT_BRIGHTNESS).forGetter(SkyTexture::brightness),
			Vec3.f_231074_.optionalFieldOf("galactic_pole", StarField.DEFAULT_POLE).forGetter(SkyTexture::galacticPole),
			Codec.DOUBLE.optionalFieldOf("roll", 0.0).forGetter(SkyTexture::roll)
	).apply(instance, SkyTexture::new));

	/** Valid when the brightness is positive and the galactic pole is not near zero length. */
	public boolean valid() {
		// Both tests use '>', so a NaN brightness or NaN pole length also fails.
		return brightness > 0.0 && galacticPole.m_82556_() > 1.0e-6;
	}
}
