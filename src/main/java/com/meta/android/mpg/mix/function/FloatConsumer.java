package com.meta.android.mpg.mix.function;

public interface FloatConsumer {
    void accept(float value);
}
