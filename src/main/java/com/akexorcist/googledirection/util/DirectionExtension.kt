/*
 * Lets callers run a DirectionRequest with two optional lambdas instead of a DirectionCallback
 * object, returning the task that the callback-taking execute gives back.
 */
package com.akexorcist.googledirection.util

import com.akexorcist.googledirection.DirectionCallback
import com.akexorcist.googledirection.model.Direction
import com.akexorcist.googledirection.request.DirectionRequest
import com.akexorcist.googledirection.request.DirectionTask

fun DirectionRequest.execute(
    onDirectionSuccess: ((direction: Direction) -> Unit)? = null,
    onDirectionFailure: ((t: Throwable) -> Unit)? = null
): DirectionTask = execute(
    object : DirectionCallback {
        override fun onDirectionSuccess(direction: Direction) {
            // A null lambda means that result is silently dropped.
            onDirectionSuccess?.invoke(direction)
        }

        override fun onDirectionFailure(t: Throwable) {
            onDirectionFailure?.invoke(t)
        }
    }
)
