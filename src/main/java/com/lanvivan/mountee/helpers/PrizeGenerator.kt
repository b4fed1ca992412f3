/*
 * Returns one of four fixed prize amounts, chosen uniformly at random.
 */
package com.lanvivan.mountee.helpers

import java.util.Random

class PrizeGenerator() {
    fun getPrize(): Int{
        val prizes = intArrayOf(400, 500, 700, 1000)
        // The bound 4 must equal the array size.
        return prizes[Random().nextInt(4)]
    }
}
