package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.appid

/** Which network's id Utility reads from an IdEntity row. */
enum class IdType { GOOGLE, OTHER }
