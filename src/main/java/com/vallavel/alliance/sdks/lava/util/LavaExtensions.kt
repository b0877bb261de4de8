/*
 * Converts Lava SDK inbox messages into the app's InboxMessage model. Body and url come from each
 * message's JSON payload, and the other fields come from the message itself.
 */
package com.vallavel.alliance.sdks.lava.util

import com.vallavel.alliance.data.models.extras.InboxMessage
import com.vallavel.alliance.sdks.lava.data.PayloadData
import com.vallavel.alliance.sys.providers.constants.MessageProvider
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.melrarex.lavasdk.InboxMessage as LavaMessage

import java.util.Date

fun List<LavaMessage>.toInboxMessages() = map{
    // Malformed JSON or a null parse result becomes an empty PayloadData, so one bad payload does
    // not abort the whole list.
    val payload = try { Gson().fromJson(it.payload, PayloadData::class.java) ?: PayloadData() }catch (e: JsonSyntaxException){ PayloadData()}
    return@map InboxMessage(id = it.messageId, title = it.title, body = payload.body, url = payload.url, read = it.read, provider = MessageProvider.LAVA, date = Date.from(it.createdAt))
}
