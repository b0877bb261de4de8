// Stand-in for Sceneform's com.google.ar.sceneform.NodeParent (not served by any registry): holds child nodes.
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public abstract class NodeParent {
    private final ArrayList<Node> children = new ArrayList<>();

    public final List<Node> getChildren() { return Collections.unmodifiableList(children); }

    /**
     * No check that the child is not this parent or one of its ancestors; Sceneform's addChild
     * throws IllegalArgumentException then.
     */
    public final void addChild(Node child) { child.setParent(this); }

    public final void removeChild(Node child) {
        if (children.contains(child)) child.setParent(null);
    }

    void addChildInternal(Node child) {
        children.add(child);
        child.attachedTo(this);
    }

    void removeChildInternal(Node child) { children.remove(child); }

    public void callOnChildren(Consumer<Node> consumer) {
        for (Node c : new ArrayList<>(children)) c.callOnHierarchy(consumer);
    }

    public Node findInHierarchy(Predicate<Node> condition) {
        for (Node c : children) {
            Node found = c.findInHierarchy(condition);
            if (found != null) return found;
        }
        return null;
    }

    public Node findByName(String name) { return findInHierarchy(n -> name.equals(n.getName())); }
}
