// Stand-in for Sceneform's com.google.ar.sceneform.collision.CollisionShape (not served by any registry).
package com.google.ar.sceneform.collision;

public abstract class CollisionShape {}
