package com.project.messagerprotocol;

/**
 * 定长的先进先出队列（发送队列用）. Not thread-safe: MessagePackaging locks around it. enqueue
 * throws IllegalStateException when the queue is full, so SendMessage reports false.
 */
public class ArrayQueue<T> {

    private Object[] items;
    private int head;
    private int count;

    public ArrayQueue(int capacity) {
        items = new Object[capacity];
    }

    public void enqueue(T item) {
        if (count == items.length) {
            throw new IllegalStateException("queue full");
        }
        items[(head + count) % items.length] = item;
        count++;
    }

    @SuppressWarnings("unchecked")
    public T dequeue() {
        if (count == 0) {
            return null;
        }
        T item = (T) items[head];
        items[head] = null;
        head = (head + 1) % items.length;
        count--;
        return item;
    }

    public int size() {
        return count;
    }
}
