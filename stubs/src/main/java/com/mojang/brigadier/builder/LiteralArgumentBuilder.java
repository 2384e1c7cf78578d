// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.builder.LiteralArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public String getLiteral() { return this.literal; }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    public LiteralCommandNode<S> build() {
        // Unlike Brigadier, this passes the node no redirect modifier or fork flag.
        LiteralCommandNode<S> node = new LiteralCommandNode<>(this.literal, this.getCommand(), this.getRequirement(), this.getRedirect());
        this.addChildrenTo(node);
        return node;
    }
}
