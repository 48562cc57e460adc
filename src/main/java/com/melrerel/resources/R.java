package com.melrerel.resources;

public final class R {
}
