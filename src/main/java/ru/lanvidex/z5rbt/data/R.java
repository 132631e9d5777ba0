package ru.lanvidex.z5rbt.data;

public final class R {
    private R(){}
}
