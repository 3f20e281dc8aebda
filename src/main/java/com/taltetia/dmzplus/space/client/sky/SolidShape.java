package com.taltetia.dmzplus.space.client.sky;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * What an anchored body is drawn as: a cube or a sphere, optionally emissive,
 * spinning about an axis with a given period, and lit with an ambient floor.
 */
public record SolidShape(Type type, boolean emissive, Vec3 spinAxis, double spinPeriod, float ambient) {
	public enum Type {
		CUBE, SPHERE
	}

	/**
	 * Type names are upper-cased before lookup, so "Sphere" and "SPHERE" both decode. They are
	 * always written back in lower case.
	 */
	public static final Codec<SolidShape> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.xmap(s -> Type.valueOf(s.toUpperCase(Locale.ROOT)), type -> type.name().toLowerCase(Locale.ROOT))
					.fieldOf("type").forGetter(SolidShape::type),
			Codec.BOOL.optionalFieldOf("emissive", false).forGetter(SolidShape::emissive),
			Vec3.f_231074_.optionalFieldOf("spin_axis", new Vec3(1, 0, 0)).forGetter(SolidShape::spinAxis),
			Codec.DOUBLE.optionalFieldOf("spin_period", 0.0).forGetter(SolidShape::spinPeriod),
			Codec.FLOAT.optionalFieldOf("ambient", 0.15f).forGetter(SolidShape::ambient)
	).apply(instance, SolidShape::new));

	/**
	 * Which solid to draw, or {@code null} meaning "no solid - draw the flat
	 * card", which is also the answer when nothing is authored.
	 * <p>
	 * The authored type is always honoured for a physical body. Every other
	 * body follows the setting.
	 * </p>
	 */
	@Nullable
	public static Type effective(@Nullable SolidShape authored, BodyShapeSetting setting, boolean radiusAuthored) {
		// With nothing authored no setting can produce a solid, even CUBE or SPHERE.
		if (authored == null) {
			return null;
		}
		// A physical body keeps its authored type even when the setting is FLAT.
		if (radiusAuthored) {
			return authored.type();
		}
		return switch (setting) {
			case AUTHORED -> authored.type();
			case FLAT -> null;
			case CUBE -> Type.CUBE;
			case SPHERE -> Type.SPHERE;
		};
	}

	/**
	 * A non-empty reason this cannot be drawn: an ambient outside 0..1, a
	 * negative or non-finite spin period, or a non-finite or zero-length spin axis.
	 */
	public Optional<String> invalidReason() {
		// Written as a negated inclusive range so a NaN ambient is rejected too.
		if (!(ambient() >= 0.0f && ambient() <= 1.0f)) {
			return Optional.of("ambient must be between 0 and 1, was " + ambient());
		}
		// Zero is allowed and means no spin. isFinite also rejects NaN and infinity.
		if (spinPeriod() < 0.0 || !Double.isFinite(spinPeriod())) {
			return Optional.of("spin_period must not be negative, was " + spinPeriod());
		}
		double axisLengthSq = spinAxis().m_82556_();
		if (!Double.isFinite(axisLengthSq) || axisLengthSq < 1e-6) {
			return Optional.of("spin_axis must be finite and not zero-length, was " + spinAxis());
		}
		return Optional.empty();
	}
}
