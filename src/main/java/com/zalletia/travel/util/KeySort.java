package com.zalletia.travel.util;

/**
 *
 * 字屏排序根据key生成相应算法工具的接口
 *
 * @param <K> 取出的key类型
 * @param <V> 要处理的排序对象类型
 */
public interface KeySort<K, V> {
    /**
     * 通过实现这个接口指示利用什么以及如何取出字符串，用来排序
     *
     * @param v 要排序的对象
     * @return 用于排序的key
     */
    K getKey(V v);
}
