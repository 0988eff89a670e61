/*
 * Provides one set of the four DAOs that share a database and an identity scope. The constructor
 * clones each registered config, so the scope set up here belongs to this session alone. It then
 * builds each DAO from its clone and registers it under its entity class, so the generic session
 * methods can find it. clear empties all four scopes, dropping cached entities without touching
 * the database.
 */
package com.neusoft.snap.db.greendao;

import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig contactsInfoVODaoConfig;
    private final DaoConfig messageVODaoConfig;
    private final DaoConfig recentChatVODaoConfig;
    private final DaoConfig uploadTaskVODaoConfig;

    private final ContactsInfoVODao contactsInfoVODao;
    private final MessageVODao messageVODao;
    private final RecentChatVODao recentChatVODao;
    private final UploadTaskVODao uploadTaskVODao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps this session's cache out of the master's shared
        // config. A class missing from the map makes clone fail on null, so every DAO must be
        // registered in DaoMaster.
        contactsInfoVODaoConfig = daoConfigMap.get(ContactsInfoVODao.class).clone();
        contactsInfoVODaoConfig.initIdentityScope(type);

        messageVODaoConfig = daoConfigMap.get(MessageVODao.class).clone();
        messageVODaoConfig.initIdentityScope(type);

        recentChatVODaoConfig = daoConfigMap.get(RecentChatVODao.class).clone();
        recentChatVODaoConfig.initIdentityScope(type);

        uploadTaskVODaoConfig = daoConfigMap.get(UploadTaskVODao.class).clone();
        uploadTaskVODaoConfig.initIdentityScope(type);

        // Each DAO gets the session, which links it to the others through this object.
        contactsInfoVODao = new ContactsInfoVODao(contactsInfoVODaoConfig, this);
        messageVODao = new MessageVODao(messageVODaoConfig, this);
        recentChatVODao = new RecentChatVODao(recentChatVODaoConfig, this);
        uploadTaskVODao = new UploadTaskVODao(uploadTaskVODaoConfig, this);

        // Maps entity classes to their DAOs, for the session's generic insert, load and query
        // calls.
        registerDao(ContactsInfoVO.class, contactsInfoVODao);
        registerDao(MessageVO.class, messageVODao);
        registerDao(RecentChatVO.class, recentChatVODao);
        registerDao(UploadTaskVO.class, uploadTaskVODao);
    }
    
    /**
     * Only the in-memory caches are cleared, so the next load reads rows from the database again.
     */
    public void clear() {
        contactsInfoVODaoConfig.clearIdentityScope();
        messageVODaoConfig.clearIdentityScope();
        recentChatVODaoConfig.clearIdentityScope();
        uploadTaskVODaoConfig.clearIdentityScope();
    }

    public ContactsInfoVODao getContactsInfoVODao() {
        return contactsInfoVODao;
    }

    public MessageVODao getMessageVODao() {
        return messageVODao;
    }

    public RecentChatVODao getRecentChatVODao() {
        return recentChatVODao;
    }

    public UploadTaskVODao getUploadTaskVODao() {
        return uploadTaskVODao;
    }

}
