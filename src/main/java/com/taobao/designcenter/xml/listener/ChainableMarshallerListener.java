/*
 * Forwards each JAXB marshal callback to the listeners it holds, in the order they were added. The
 * copy-on-write list lets listeners be added or removed while marshalling runs: a loop in progress
 * keeps its snapshot, and the change applies from the next callback.
 */
package com.taobao.designcenter.xml.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.Marshaller;

/**
 * 可串联的序列化监听器：按添加顺序依次回调每个已添加的监听器
 */
public class ChainableMarshallerListener extends Marshaller.Listener {

    /**
     * Duplicates are allowed, so a listener added twice is called twice, and remove drops only its
     * first occurrence.
     */
    private final List<Marshaller.Listener> listeners = new CopyOnWriteArrayList<Marshaller.Listener>();

    public void addListener(Marshaller.Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Marshaller.Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void beforeMarshal(Object source) {
        for (Marshaller.Listener listener : listeners) {
            listener.beforeMarshal(source);
        }
    }

    @Override
    public void afterMarshal(Object source) {
        for (Marshaller.Listener listener : listeners) {
            listener.afterMarshal(source);
        }
    }
}
