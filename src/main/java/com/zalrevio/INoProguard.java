package com.zalrevio;

/**
 * Marks a class whose members JavaScript or reflection reach by name, so a shrinker keeps them.
 */
public interface INoProguard {
}
