package app.dalnerio.repository

/** One repository request split out of its repository; implementers narrow the result type. */
interface ResponseCall {
    /**
     * Any? lets each implementer declare its own narrower return type.
     */
    suspend fun make(): Any?
}
