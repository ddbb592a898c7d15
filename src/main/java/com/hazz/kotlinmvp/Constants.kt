/*
 * Declares an empty class whose private constructor blocks instantiation from outside.
 */
package com.hazz.kotlinmvp

class Constants private constructor()
