package ru.lanvidex.gw;

public final class R {
    private R(){}
}
