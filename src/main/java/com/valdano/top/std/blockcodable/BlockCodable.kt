package com.valdano.top.std.blockcodable

/** A value that crosses a block's bridge as a map (its toMap / fromMap). */
interface BlockCodable
