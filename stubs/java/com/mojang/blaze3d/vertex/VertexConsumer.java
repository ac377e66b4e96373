// Stand-in for Blaze3D's VertexConsumer: where a model's vertices go; nothing is drawn here.
package com.mojang.blaze3d.vertex;

/** Where a model's vertices go. */
public interface VertexConsumer {}
