/*
 * A stationary GeckoLib-animated mob that only turns its head, refuses most damage, and answers a
 * right click on the server with the configured summoning phrase. Its attributes come from
 * createAttributes and are handed to Forge at registration. A right click may also store Zuno as
 * an Instant Transmission target on the player's stats before any phrase check runs. The client
 * side only reports success and does no work.
 */
package com.taltetia.dmzplus.feature.zuno;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.GodLanguage;
import com.taltetia.dmzplus.space.planet.SuperDballSummon;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * King Zuno, an idle animated NPC that stands still and looks at players.
 *
 * <p>He cannot be hurt by ordinary damage, and he answers questions. For now he answers "how",
 * by telling the player the configured summoning phrase.</p>
 */
public class ZunoEntity extends PathfinderMob implements GeoEntity {

    /** Render scale. */
    public static final float RENDER_SCALE = 1.5f;

    /**
     * Built from this instance and returned by getAnimatableInstanceCache, so GeckoLib keeps this
     * entity's animation state here.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public ZunoEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Movement speed 0 keeps him standing although he is a PathfinderMob, and knockback resistance
     * 1.0 means hits do not shove him.
     */
    public static AttributeSupplier createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 200.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .build();
    }

    @Override
    protected void registerGoals() {
        // A lower number is a higher priority, so looking at a player within 10 blocks wins over
        // random looking; with no movement goals he never walks.
        this.goalSelector.addGoal(0, new LookAtPlayerGoal(this, Player.class, 10.0f));
        this.goalSelector.addGoal(1, new RandomLookAroundGoal(this));
    }

    /** Invulnerable, except to damage that bypasses invulnerability or comes from a creative player. */
    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Sources tagged to bypass invulnerability go through the vanilla check, so such damage
        // can still remove him.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return super.isInvulnerableTo(source);
        }
        // Creative players can still remove him.
        if (source.getEntity() instanceof Player player && player.isCreative()) {
            // Deferring to super instead of returning false keeps the usual vanilla
            // invulnerability rules for creative attackers.
            return super.isInvulnerableTo(source);
        }
        // Every other source, including survival players and mobs, does nothing.
        return true;
    }

    /** Right click tells the player the summoning phrase and how to use it. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        MinecraftServer server = this.level().getServer();
        // sidedSuccess(true) on the client gives the hand swing while the server does the actual
        // work.
        if (this.level().isClientSide || server == null) {
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
        // Runs before the phrase checks, so the ki signature is stored even when no phrase can be
        // given.
        memoriseKiSignature(player);
        // With no phrases configured, phraseFor is never called and the player gets only the red
        // no_phrase message.
        if (SpaceConfig.superDballPhrases().isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.dmzplus.zuno.no_phrase")
                    .withStyle(ChatFormatting.RED));
            return InteractionResult.sidedSuccess(false);
        }
        String phrase = SuperDballSummon.phraseFor(server);
        // A phrase that GodLanguage.normalise reduces to nothing is reported as unusable instead
        // of being shown.
        if (GodLanguage.normalise(phrase).isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.dmzplus.zuno.unusable_phrase")
                    .withStyle(ChatFormatting.RED));
            return InteractionResult.sidedSuccess(false);
        }
        player.sendSystemMessage(Component.translatable("message.dmzplus.zuno.phrase", phrase)
                .withStyle(ChatFormatting.GOLD));
        player.sendSystemMessage(Component.translatable("message.dmzplus.zuno.how")
                .withStyle(ChatFormatting.GRAY));
        // sidedSuccess(false) on the server consumes the interaction without a second swing.
        return InteractionResult.sidedSuccess(false);
    }

    /**
     * Memorises Zuno's ki signature for Instant Transmission when the player has that skill. It
     * records Zuno's dimension, position and display name as an interacted master.
     */
    private void memoriseKiSignature(Player player) {
        // With the config switch off, nothing is stored and no ki message is sent.
        if (!SpaceConfig.zunoAllowKiSignature()) return;
        // Players without the stats capability are skipped silently.
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> {
            // A level below 1 means the skill is not learned, so nothing is recorded.
            if (data.getSkills().getSkillLevel("instant_transmission") < 1) return;

            // Checked before addInteractedMaster, since after the add the key is always present;
            // later right clicks still store the entry but send no message.
            boolean firstMemory = !data.getCharacter().getInteractedMasters().containsKey(ZunoPlacement.MASTER_ID);
            // The same name is stored as the master's name and used as the message argument.
            String displayName = getDisplayName().getString();
            data.getCharacter().addInteractedMaster(
                    ZunoPlacement.MASTER_ID,
                    displayName,
                    level().dimension().location().toString(),
                    blockPosition());
            if (firstMemory) {
                player.sendSystemMessage(Component.translatable(
                        "message.dragonminez.instant_transmission.ki_learned", displayName));
            }
        });
    }

    @Override
    public boolean isPushable() {
        // Other entities cannot push him out of his placed position.
        return false;
    }

    @Override
    public boolean canBeLeashed(Player player) {
        return false;
    }

    /** He does not despawn. */
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    // GeckoLib

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named idle with a 5-tick transition time.
        controllers.add(new AnimationController<>(this, "idle", 5, this::idlePredicate));
    }

    private <T extends GeoAnimatable> PlayState idlePredicate(AnimationState<T> state) {
        // The idle loop is set on every call and CONTINUE is always returned, so the animation
        // never stops.
        state.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
