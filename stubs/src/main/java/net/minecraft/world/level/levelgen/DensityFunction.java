// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.DensityFunction: only the members DMZ Plus calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.KeyDispatchDataCodec;

public interface DensityFunction {
    double m_207386_(FunctionContext context);

    DensityFunction m_207456_(Visitor visitor);

    double m_207402_();

    double m_207401_();

    KeyDispatchDataCodec<? extends DensityFunction> m_214023_();

    interface FunctionContext {
        int m_207115_();

        int m_207114_();

        int m_207113_();
    }

    interface Visitor {
        DensityFunction m_213918_(DensityFunction function);
    }

    interface SimpleFunction extends DensityFunction {
        @Override
        default DensityFunction m_207456_(Visitor visitor) {
            return visitor.m_213918_(this);
        }
    }
}
