package com.melrivo.bounding;

/**
 * Empty base type; callers must downcast, for example to ComplexBB, before testing collisions.
 */
public class BB {
    public BB() {

    }
}
//complex = multi hitbox
