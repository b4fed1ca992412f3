/*
 * Claim and boost amounts, plus timer lengths in milliseconds: 30 and 15 minutes.
 */
package com.lanvivan.mountee.another

const val CLAIM_PRICE = 150
const val BOOST_PRICE = 200
const val CLAIM_TIME: Long = 1800000
const val BOOSTED_TIME: Long = 900000
