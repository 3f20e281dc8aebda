// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.init.block.custom.DragonBallType: the star count of a ball.
package com.dragonminez.common.init.block.custom;

public enum DragonBallType {
    ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5), SIX(6), SEVEN(7);

    private final int stars;

    DragonBallType(int stars) {
        this.stars = stars;
    }

    public int getStars() { return stars; }

    public static DragonBallType fromStars(int stars) {
        for (DragonBallType type : values()) if (type.stars == stars) return type;
        return null;
    }
}
